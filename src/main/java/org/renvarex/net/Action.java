package org.renvarex.net;

/** an action taken in a world */
public interface Action {
}
