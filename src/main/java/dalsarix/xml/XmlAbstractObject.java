/*
 * Turns an XML descriptor into a tree of AbstractObjectExpression objects. parse builds a DOM with
 * external entities and external DTD loading switched off, then hands the root element to
 * parseAbstractObject. That method recurses through nested abstractobject elements, including the
 * one inside each apply, and adds each binding, abstractobject and apply child as an operation in
 * document order. Any exception thrown on the way, whether from the XML parser or from the
 * recursive walk, is printed and makes the whole result null.
 */
package dalsarix.xml;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import dalsarix.expression.AbstractObjectExpression;
import dalsarix.expression.ApplyExpression;
import dalsarix.expression.BindingExpression;

/**
 * reads an abstract object descriptor:
 * <abstractobject path|url|descriptor="..."> with its operations
 * <binding type="..." code="x,y,width,height"/>,
 * <abstractobject ...> and
 * <apply targetBinding="n" withBinding="n"><abstractobject .../></apply>
 * in document order.
 */
public class XmlAbstractObject
{
/**
 * parse a descriptor; null when it does not parse.
 */
  public static AbstractObjectExpression parse(InputSource is)
  {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // external entities and DTDs are not read
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Element root = dbf.newDocumentBuilder().parse(is).getDocumentElement();
      return parseAbstractObject(root);
    } catch (Exception e) {
      // A malformed targetBinding or withBinding number also ends here, as does an apply with no
      // abstractobject inside, because the null element makes the recursive call throw; so one bad
      // operation discards the whole descriptor.
      e.printStackTrace();
    }
    return null;
  }

  protected static AbstractObjectExpression parseAbstractObject(Element e)
  {
    AbstractObjectExpression aoe = new AbstractObjectExpression();
    if (e.hasAttribute("path"))
      aoe.setPath(e.getAttribute("path"));
    if (e.hasAttribute("url"))
      aoe.setUrl(e.getAttribute("url"));
    if (e.hasAttribute("descriptor"))
      aoe.setDescriptor(e.getAttribute("descriptor"));
    NodeList nl = e.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      // Text, whitespace and comment nodes between elements are skipped, and elements with any
      // other tag name fall through all three branches and are ignored.
      if (nl.item(i).getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element op = (Element)nl.item(i);
      if ("binding".equals(op.getTagName())) {
        BindingExpression be = new BindingExpression();
        be.setType(op.getAttribute("type"));
        be.setCode(op.getAttribute("code"));
        aoe.addOperation(be);
      }
      else if ("abstractobject".equals(op.getTagName())) {
        aoe.addOperation(parseAbstractObject(op));
      }
      else if ("apply".equals(op.getTagName())) {
        ApplyExpression ae = new ApplyExpression();
        if (op.hasAttribute("targetBinding"))
          ae.setTargetBinding(Integer.parseInt(op.getAttribute("targetBinding")));
        if (op.hasAttribute("withBinding"))
          ae.setWithBinding(Integer.parseInt(op.getAttribute("withBinding")));
        // getElementsByTagName searches all descendants in document order, so only the first
        // abstractobject under the apply is read.
        ae.setWithObject(parseAbstractObject(
          (Element)op.getElementsByTagName("abstractobject").item(0)));
        aoe.addOperation(ae);
      }
    }
    return aoe;
  }
}
