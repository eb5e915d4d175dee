package io.openinstall.sdk;

class EmptyMarker {
}
