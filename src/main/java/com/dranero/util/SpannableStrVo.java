package com.dranero.util;

/**
 * One coloured range of a text: [start, end) in colour (such as "#FC2A41"), optionally bold.
 */
public class SpannableStrVo {

    public int start;
    public int end;
    public String color;
    public boolean bold;

    public SpannableStrVo(int start, int end, String color) {
        this(start, end, color, false);
    }

    public SpannableStrVo(int start, int end, String color, boolean bold) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.bold = bold;
    }
}
