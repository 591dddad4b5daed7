package BellaTra;

public interface ISCVAREVENTSTATES
{
  /**
   * Bit flags that can be ORed together; each new flag needs its own unused bit.
   */
  static public final int EVENT_LOGGEDDATA         = 0x01;
  static public final int EVENT_EVENTDATA          = 0x02;
  static public final int EVENT_ALARMPOSSIBLE      = 0x04;
  static public final int EVENT_ALARM              = 0x08;
  static public final int EVENT_LOGGEDDATAPOSSIBLE = 0x10;

  // if handlecontroller attached, the variable will not be updated cyclic, the attached
  // handlecontroller starts wastefile check
  static public final int EVENT_HPC_ATTACHED       = 0x20;

  /* If this flag is set, the sensor alarm indicator will be updated.                 */
  static public final int EVENT_SENSOR_ALARM       = 0x40;
  
}
