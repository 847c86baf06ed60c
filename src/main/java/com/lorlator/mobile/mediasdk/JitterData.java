/*
 * One frame's timing record; jitter -1 means no value yet, calculated marks an added penalty.
 */
package com.lorlator.mobile.mediasdk;

class JitterData
{
  int index = 0;
  int jitter = 0;
  int recvtime = 0;
  int sendtime = 0;
  boolean calculated;
  final JitterCalList owner;
  
  JitterData(JitterCalList owner)
  {
    this.owner = owner;
    this.jitter = -1;
    this.calculated = false;
  }
}
