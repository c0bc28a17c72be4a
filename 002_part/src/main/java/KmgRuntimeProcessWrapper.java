import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <b>KmgRuntimeProcessWrapper</b> is used to execute a command with a separate process without
 * the need to wait for the end of the process.
 *
 */
class KmgRuntimeProcessWrapper {
  Process itsProcess;

  public KmgRuntimeProcessWrapper(String cmd) throws IOException {
    // exec splits the command at whitespace and does not wait for it to finish.
    itsProcess = Runtime.getRuntime().exec(cmd);
  }
  /**
   * Stream names follow the caller's view: this reads the process's standard output.
   */
  public InputStream getOutputStream() {
    return itsProcess.getInputStream();
  }
  public InputStream getErrorStream() {
    return itsProcess.getErrorStream();
  }
  public OutputStream getInputStream() {
    return itsProcess.getOutputStream();
  }
  /**
   * An interrupt is swallowed, so the process may still run afterwards and exitValue can throw.
   */
  public void waitFor() {
    try {
      itsProcess.waitFor();
    } catch (InterruptedException e) {
    }
  }
  public void destroy() {
    itsProcess.destroy();
  }
  public int exitValue() {
    return itsProcess.exitValue();
  }

}
