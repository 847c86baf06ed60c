/*
 * Carries one action as a Parcelable with four public fields: a random UUID string id, a result
 * value, a Bundle of extras and an int flag. The constructor fills in defaults, and CREATOR reads
 * the fields back in the same order that writeToParcel writes them.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class ActionTransfor$DataAction implements Parcelable {
  /**
   * Reads back in the order writeToParcel writes: id, result name, extras, flag.
   */
  public static final Parcelable.Creator<ActionTransfor$DataAction> CREATOR = new Parcelable.Creator<ActionTransfor$DataAction>() {
    public ActionTransfor$DataAction createFromParcel(Parcel parcel) {
      ActionTransfor$DataAction action = new ActionTransfor$DataAction();
      action.id = parcel.readString();
      // The result travels as the string that writeToParcel gets from result.toString(), and
      // valueOf turns it back into a constant, so that string must name a constant that valueOf
      // accepts.
      action.result = ActionTransfor$ActionResult.valueOf(parcel.readString());
      action.extras = parcel.readBundle();
      action.flag = parcel.readInt();
      return action;
    }

    public ActionTransfor$DataAction[] newArray(int size) {
      return new ActionTransfor$DataAction[size];
    }
  };
  public String id;
  public int flag;
  public Bundle extras;
  public ActionTransfor$ActionResult result;

  /**
   * An untouched instance has a fresh id, an empty extras Bundle, ACTION_NONE and flag 0, so it
   * can be written to a parcel as is.
   */
  public ActionTransfor$DataAction() {
    this.extras = new Bundle();
    this.id = UUID.randomUUID().toString();
    this.result = ActionTransfor$ActionResult.ACTION_NONE;
    this.flag = 0;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeString(this.id);
    paramParcel.writeString(this.result.toString());
    paramParcel.writeBundle(this.extras);
    paramParcel.writeInt(this.flag);
  }
}
