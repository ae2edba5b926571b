/*
 * Subclass of the push SDK's PushService that adds no behaviour of its own.
 */
package com.obrevel.push;

public class PushService extends com.igexin.sdk.PushService {

}
