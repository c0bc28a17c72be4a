/**
 * Holds an integer severity: INFO 0, WARNING -1, SEVERE -2. Names match ignoring case, any other
 * name maps to 1, and isLevel tests exact equality.
 */
class KmgLevel {
	int itsLevel;
	static final int INFO=0;
	static final int WARNING=-1;
	static final int SEVERE=-2;
	
	KmgLevel(int level) {
 		itsLevel=level;
	}
	KmgLevel(String name) {
 		if(name.equalsIgnoreCase("info"))     itsLevel= INFO;
 		else if(name.equalsIgnoreCase("warning")) itsLevel= WARNING;
 		else if(name.equalsIgnoreCase("severe"))  itsLevel= SEVERE;
 		else itsLevel= 1; //irreguläres Level
	}
	public boolean isLevel(int l) {
 		return l==itsLevel;
	}
}
