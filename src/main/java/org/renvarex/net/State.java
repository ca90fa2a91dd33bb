package org.renvarex.net;

/** the state of a world */
public interface State {
}
