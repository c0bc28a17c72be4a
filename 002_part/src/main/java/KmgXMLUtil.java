import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <P>Diese Klasse dient nur der Beherbergung ein paar nuetzlicher Methoden.
 *
 */
public class KmgXMLUtil
{

/**
 * No instances; everything here is static.
 */
private
KmgXMLUtil() {
}

/**
 * <p>Diese Funktion untersucht mit getAttributeValue(nodes.item(i), attr) alle
 * Knoten (fuer i von 0 bis nodes.getLength()) der uebergebenen Liste
 * von Knoten.
 * Die Liste muss nicht nur Elemente enthalten sondern darf irgendwelche
 * Knoten enthalten; Knoten, die keine Elemente sind, liefern den
 * leeren String als Attributwert.
 * Sie liefert bei Gleichheit mit value den Index des ersten dieser
 * Liste von Knoten, innerhalb von 0 bis nodes.getLength().
 * Wenn mehrere Knoten uebereinstimmen, wird nur der erste Index
 * geliefert, bei keinem jedoch -1.</p>
 *
 * <p>Beispiel fuer einen Knoten beispiel, dessen Kinder ein Attribut
 *   geodata=10300363
 * haben sollen:
 *   NodeList list = beispiel.getChildNodes();
 *   int index =
 *     KmgXMLUtil.findAttributeValue(list,"geodata","10300363");
 *   Node notwendig = list.item(index);
 * </p>
 */
public static int
findAttributeValue(NodeList nodes, String attr, String value)
{
  // DOM getAttribute gives "" for a missing attribute, so searching for "" also matches elements
  // without attr and every non-element node.
  for(int i=0; i<nodes.getLength(); i++) {
    if(getAttributeValue(nodes.item(i), attr).equals(value))
      return(i);
  }
  return(-1);
}

/** Liefert den Wert des Attributs mit Namen attr von node,
    sofern <code>node instanceof Element</code>,
    ansonsten den leeren String "". */
public static String
getAttributeValue(Node node, String attr) {
  if(node instanceof Element) {
    return((((Element) node).getAttribute(attr)));
  } else { // node ohne Attribute
    return("");
  }
}

/**
 * <p>Diese Methode liefert zu einem uebergebenen Knoten alle
 * Elementknoten, die im Baum DIREKT unter dem uebergebenen
 * Knoten angeordnet sind, in ihrer Reihenfolge in einem Array
 * <b>mit genau so vielen Eintraegen</b>.
 * Textknoten, Attributknoten, Kommentare usw. kommen nicht
 * im Array vor. Tiefere Nachfahren werden nicht untersucht.</p>
 */
public static Element[] getChildElements(Node node) { 
  // First pass fills an array sized for all child nodes; the elements are then copied into one of
  // exact length.
  NodeList children = node.getChildNodes();
  int length = children.getLength();
  Element elements[] = new Element[length];
  int i = 0;
  for(int j = 0; j < length; j++) {
    if(children.item(j) instanceof Element) {
      elements[i] = (Element) children.item(j);
      i++;
    }
  }
  Element elements0[] = new Element[i];
  for(int j = 0; j < i; j++) elements0[j] = elements[j];
  return(elements0);
}

public static String toString(Node node) {
    int length;
    NamedNodeMap cur_attributes;
    
    if(node == null) return(null);
    cur_attributes = node.getAttributes();
    // -1 marks a node without an attribute map, as distinct from an element with zero attributes.
    length = ((cur_attributes == null)?(-1):(cur_attributes.getLength()));
    // Fields are type letter, attribute count, child count, name, value and text content,
    // separated by spaces.
    return
	(formatType(node.getNodeType()) + " " + length + " " +
	 node.getChildNodes().getLength() + " " +
	 node.getNodeName() + " " + 
	 formatText(node.getNodeValue()) + " " +
	 formatText(node.getTextContent()));
}

public static String[] formatAttributes(Node node)
{
    int i, length;
    NamedNodeMap attributes;
    String[] ret;

    if(node == null) return(null);
    // A null node gives null; a node without an attribute map gives an empty array.
    if((attributes = node.getAttributes()) == null) return(new String[0]);
    ret = new String[(length = attributes.getLength())];
    for(i = 0; i < length; i++) ret[i] = toString(attributes.item(i));
    return(ret);
}

public static String[] formatChildNodes(Node node)
{
    int i, length;
    NodeList children;
    String[] ret;

    if(node == null) return(null);
    children = node.getChildNodes();
    ret = new String[(length = children.getLength())];	
    for(i = 0; i < length; i++) ret[i] = toString(children.item(i));
    return(ret);
}

/**
 * Unlisted node types fall back to their numeric code, for example 4 for a CDATA section.
 */
static String formatType(short type) {
    return
	((type == Node.ELEMENT_NODE)?("E"):
	 (type == Node.ATTRIBUTE_NODE)?("A"):
	 (type == Node.TEXT_NODE)?("T"):
	 (type == Node.PROCESSING_INSTRUCTION_NODE)?("P"):
	 (type == Node.COMMENT_NODE)?("C"):
	 (type == Node.DOCUMENT_NODE)?("D"):
	 (type + ""));
}

static String formatText(String s) { return KmgStaticUtilities.format(s, true); }
}
