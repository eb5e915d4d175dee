package io.openinstall.sdk;

/**
 * Hosts HostConfig offers when none were set. None are known besides the two default hosts.
 */
public class DomainConfig {
    public static final String[] DOMAINS = new String[0];
}
