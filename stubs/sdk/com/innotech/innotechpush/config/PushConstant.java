// Stand-in for the Innotech push SDK (no registry serves it), written from the app's calls.
package com.innotech.innotechpush.config;

/** Which vendor channels the app is built with. */
public class PushConstant {

    public static boolean hasOppo;

    public static boolean hasVivo;
}
