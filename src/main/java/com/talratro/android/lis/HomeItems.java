/*
 * Pairs an Integer icon with a text label through plain getters and setters; the icon, being
 * boxed, may be null.
 */
package com.talratro.android.lis;

public class HomeItems {
    Integer Icon;
    String Text;

    public HomeItems(Integer icon, String text) {
        Icon = icon;
        Text = text;
    }

    public Integer getIcon() {
        return Icon;
    }

    public void setIcon(Integer icon) {
        Icon = icon;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
