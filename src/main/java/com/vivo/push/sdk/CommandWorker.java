package com.vivo.push.sdk;

/**
 * The command worker that ReflectiveCallRunnable names as its owner; nothing is read from it.
 */
final class CommandWorker {
}
