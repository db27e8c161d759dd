package com.qy.novel.bean;

/**
 * Unlike the other beans, this is not Serializable. theme defaults to 0.
 */
public class ReadTheme {
    public int theme;
}
