/*
 * Callback interface with two no-argument hooks, addUser and onFinish.
 */
package com.qy.novel.engine.inter;

public interface EngineListener {
    void addUser();

    void onFinish();
}
