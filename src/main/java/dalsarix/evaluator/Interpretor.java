/*
 * Turns an AbstractObjectExpression tree into an AbstractObject. The URL entry point opens and
 * parses an XML stream with XmlAbstractObject. The expression overloads then build the target
 * object from a file path, a URL or a nested descriptor document, and replay the expression's
 * operations on it in order. Nested object expressions and apply operands are evaluated
 * recursively with the same base URL. I/O and URL errors are printed and yield null; a media type
 * error stops the operation loop but still returns the object.
 */
package dalsarix.evaluator;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import dalsarix.core.AbstractObject;
import dalsarix.core.Binding;
import dalsarix.core.ExceptionUnknownMediaType;
import dalsarix.core.SelectionCode;
import dalsarix.expression.AbstractObjectExpression;
import dalsarix.expression.ApplyExpression;
import dalsarix.expression.BindingExpression;
import dalsarix.expression.OperationExpression;
import dalsarix.xml.XmlAbstractObject;

import org.xml.sax.InputSource;

public class Interpretor
{
/**
 * evaluate an xml file.
 * url is the URL of an xml file.
 */
  public static AbstractObject eval(URL url)
  {
    // Assigned inside the try so that an unreadable URL prints its trace and returns null before
    // any parsing.
    InputStream is = null;
    try {
      is = url.openStream();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
    // The parser can return null for input it cannot read, and then nothing is evaluated.
    AbstractObjectExpression xao = XmlAbstractObject.parse(new InputSource(is));
    if (xao == null) return null;
    // The document's own URL becomes the base, so relative url and descriptor entries resolve next
    // to the document.
    AbstractObject ao = eval(url, xao);
    return ao;
  }

/**
 * evaluate AOE.
 * relative urls and descriptors are resolved against base.
 */
  public static AbstractObject eval(URL base, AbstractObjectExpression aoe)
  {
    // The target must exist before operations can act on it; if evalTargetObject yields null,
    // evalOperations returns at once and null is the result.
    AbstractObject ao = evalTargetObject(base, aoe);
    evalOperations(base, ao, aoe);
    return ao;
  }

/**
 * evaluate AOE without a base URL.
 */
  public static AbstractObject eval(AbstractObjectExpression aoe)
  {
    // With a null base, new URL(null, spec) accepts only absolute specs, so a relative url or
    // descriptor here ends in a MalformedURLException and a null object.
    AbstractObject ao = evalTargetObject(null, aoe);
    evalOperations(null, ao, aoe);
    return ao;
  }


/**
 * evaluate the concrete object.
 */
  private static AbstractObject evalTargetObject(URL base,
                             AbstractObjectExpression aoe)
  {
    // Sources are tried in a fixed priority: path, then url, then descriptor; if none is set the
    // result stays null.
    AbstractObject ao = null;
    if (aoe.hasPath()) {
      // A path is loaded as a local file name and ignores base.
      ao = new AbstractObject(new ImageIcon(aoe.getPath()));
    }
    else if (aoe.hasUrl()) {
      URL url = null;
      try {
        // Resolved against base: for example, base .../scenes/a.xml with url img/b.png gives
        // .../scenes/img/b.png.
        url = new URL(base, aoe.getUrl());
      } catch (MalformedURLException e) {
        e.printStackTrace();
        return null;
      }
      ImageIcon ic = new ImageIcon(url);
      ao = new AbstractObject(ic);
    }
    else if (aoe.hasDescriptor()) {
      try {
        // A descriptor names another XML document, which is evaluated in full through eval(URL),
        // so descriptors can chain, each resolving against its own location.
        ao = eval(new URL(base, aoe.getDescriptor()));
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
    }
    return ao;
  }

/**
 * evaluate operations.
 */
  public static AbstractObject evalOperations(URL base,
                                              AbstractObject ao,
                                              AbstractObjectExpression aoe)
  {
    // A null target is what carries a failed evalTargetObject through to the caller.
    if (ao == null) return null;
    try {
      int size = aoe.size();
      // Operations run in document order and each one changes ao, so later operations see the
      // effects of earlier ones.
      for (int i = 0; i < size; i++) {
        OperationExpression op = aoe.getOperation(i);
        if (op instanceof BindingExpression) {
          BindingExpression be = (BindingExpression)op;
          // The new binding belongs to ao itself, and its selection code is parsed from the
          // expression's comma-separated text.
          ao.addBinding(new Binding(be.getType(),
                                    parseSelectionCode(be.getCode()), ao));
        }
        else if (op instanceof AbstractObjectExpression) {
          AbstractObjectExpression opaoe = (AbstractObjectExpression)op;
          // A nested object is evaluated recursively and applied whole; a null result is skipped.
          AbstractObject opao = eval(base, opaoe);
          if (opao != null) ao.apply(opao);
        }
        else if (op instanceof ApplyExpression) {
          ApplyExpression ae = (ApplyExpression)op;
          AbstractObject opao = eval(base, ae.getWithObject());
          // An operand that cannot be built skips only this apply step, not the rest of the loop.
          if (opao == null) continue;
          // With both binding references, those two bindings are paired; with only a target, the
          // operand's binding from getBinding(0) is used; otherwise the whole operand is applied.
          if (ae.hasTargetBinding() && ae.hasWithBinding())
            ao.apply(ao.getBindingList().getBinding(ae.getTargetBinding()),
                     opao.getBindingList().getBinding(ae.getWithBinding()));
          else if (ae.hasTargetBinding())
            ao.apply(ao.getBindingList().getBinding(ae.getTargetBinding()),
                     opao.getBindingList().getBinding(0));
          else ao.apply(opao);
        }
      }
      return ao;
    } catch (ExceptionUnknownMediaType e) {
      // The remaining operations are abandoned, and ao is returned with the operations applied so
      // far.
      e.printStackTrace();
    }
    return ao;
  }

  /**
   * StringTokenizer skips empty tokens, so "1,,2" becomes (1,2,0,0): missing values stay zero. A
   * fifth value exceeds the array, and a non-number throws NumberFormatException; neither is
   * caught here.
   */
  protected static SelectionCode parseSelectionCode(String code) {
    int[] tk = new int[4];
    StringTokenizer st = new StringTokenizer(code, ",");
    int i = 0;
    while (st.hasMoreTokens()) {
      tk[i++] = Integer.parseInt(st.nextToken());
    }
    return new SelectionCode(tk[0], tk[1], tk[2], tk[3]);
  }

}
