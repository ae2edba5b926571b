// Stand-in for the Getui push SDK (com.igexin), which is not on the class path. It does no real
// work of that SDK: it never registers with the push service, so no client id exists and no
// message is ever delivered.
package com.igexin.sdk.message;

/**
 * The result of a command sent to the push service.
 */
public class GTCmdMessage {
}
