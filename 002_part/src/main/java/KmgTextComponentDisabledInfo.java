import java.awt.TextComponent;
import java.util.Vector;

/** Foreign TextComponent whose text events are suppressed (see KmgTextField). */
class KmgTextComponentDisabledInfo
{
  TextComponent source;
  Vector disabled;

  KmgTextComponentDisabledInfo(TextComponent source)
  {
    this.source = source;
    this.disabled = new Vector();
  }
}
