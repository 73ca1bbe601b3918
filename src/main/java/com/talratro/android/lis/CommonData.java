/*
 * Plain holder that pairs an ID string with a Value string.
 */
package com.talratro.android.lis;

public class CommonData {
    String ID;
    String Value;
}
