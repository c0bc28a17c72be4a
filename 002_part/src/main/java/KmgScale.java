/**
 * Describes a scale as a step count and an indexed tick value.
 */
interface KmgScale {
  public int getNoSteps();
  public double getTick(int index);
}
