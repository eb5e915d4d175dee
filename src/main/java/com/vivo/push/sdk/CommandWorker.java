package com.vivo.push.sdk;

/**
 * The command worker that OooO0OO_2 names as its owner; nothing is read from it.
 */
final class CommandWorker {
}
