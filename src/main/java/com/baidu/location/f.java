package com.baidu.location;

// The location service's shared state.
class f {
    // Directory holding the service's cache files; set when the service starts.
    static String dataDirPath;
}
