/**
 * Cannot be instantiated because its constructor is private; all members come from JxnUtilities.
 */
class KmgFormelUtilities extends JxnUtilities {

    private KmgFormelUtilities() {
    }

} // class KmgFormelUtilities
