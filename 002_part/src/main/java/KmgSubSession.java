/**
 * Contract requiring implementers to accept a KmgSessionManager through setOwner and to return a
 * boolean from doExit.
 */
interface KmgSubSession {
 public void setOwner(KmgSessionManager sm);

 public boolean doExit();
}
