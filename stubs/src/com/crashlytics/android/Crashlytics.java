// Stand-in for Crashlytics, written for this project: a kit handed to Fabric.with, reporting nothing.
package com.crashlytics.android;

public class Crashlytics {
}
