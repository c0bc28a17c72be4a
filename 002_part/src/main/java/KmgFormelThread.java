/**
 * Starts itself from the constructor and runs one command in its interpreter.
 */
class KmgFormelThread extends Thread {

    public static final String RCS_ID = "@(#)$Header: ... $";

    String command;
    KmgFormelInterpreter fi;

    long begin1 = -1;
    volatile long begin2 = -1; // set by run(), read by other threads
    volatile long delta1 = -1;
    volatile long delta2 = -1;

    public KmgFormelThread(String command) {
	this(command, new KmgFormelInterpreter());
    }

    public KmgFormelThread(String command, KmgFormelInterpreter fi) {
	this.fi = fi;
	this.command = command;
	// begin1 marks construction. run() resets begin2, so delta2 leaves out the start-up delay.
	this.begin2 = this.begin1 = System.currentTimeMillis(); // begin2 again in run()
	this.start();
    }

    public void run() {
	begin2 = System.currentTimeMillis();
	fi.execute(command);
	long end = System.currentTimeMillis();
	delta1 = end - begin1;
	delta2 = end - begin2;
    }

    // Thread time in seconds elapsed:
    public double getThreadSeconds() {
	// A negative value means still running, e.g. -1.5 after 1500 ms.
	if (delta1 >= 0)
	    return 0.001 * delta1;
	else
	    return -0.001 * (System.currentTimeMillis() - begin1);
    }

    // command time in seconds elapsed:
    public double getElapsedSeconds() {
	if (delta2 >= 0)
	    return 0.001 * delta2;
	else
	    return -0.001 * (System.currentTimeMillis() - begin2);
    }

} // class KmgFormelThread
