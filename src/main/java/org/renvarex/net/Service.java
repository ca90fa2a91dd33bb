package org.renvarex.net;

/** a service that can be offered over the network */
public interface Service {
}
