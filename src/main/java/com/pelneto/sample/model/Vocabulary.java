/*
 * Word record that can travel between components as a Parcelable, for example as an Intent extra.
 * The parcel constructor must read fields in exactly the order writeToParcel writes them: id, then
 * the seven strings.
 */
package com.pelneto.sample.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Vocabulary implements Parcelable {
    public int id;
    /**
     * String fields start empty, not null, so a fresh instance can be shown or saved directly. A
     * parcel can still restore null values.
     */
    public String name = "";
    public String spell = "";
    public String mean = "";
    public String example1 = "";
    public String mean_exmaple1 = "";
    public String your_mean = "";
    public String data = "";

    public Vocabulary() {
    }

    protected Vocabulary(Parcel in) {
        id = in.readInt();
        name = in.readString();
        spell = in.readString();
        mean = in.readString();
        example1 = in.readString();
        mean_exmaple1 = in.readString();
        your_mean = in.readString();
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(spell);
        dest.writeString(mean);
        dest.writeString(example1);
        dest.writeString(mean_exmaple1);
        dest.writeString(your_mean);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Vocabulary> CREATOR = new Creator<Vocabulary>() {
        @Override
        public Vocabulary createFromParcel(Parcel in) {
            return new Vocabulary(in);
        }

        @Override
        public Vocabulary[] newArray(int size) {
            return new Vocabulary[size];
        }
    };
}
