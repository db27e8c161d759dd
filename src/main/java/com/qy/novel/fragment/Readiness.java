/*
 * A single check that reports whether something is ready.
 */
package com.qy.novel.fragment;

/**
 * 是否准备好
 */
public interface Readiness {
    boolean isReady();
}
