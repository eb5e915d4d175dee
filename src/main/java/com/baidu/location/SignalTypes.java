package com.baidu.location;

class SignalTypes {
    // The cell the device is camped on.
    static class Placeholder {
        int areaCode;
        int cellId;

        Placeholder(int areaCode, int cellId) {
            this.areaCode = areaCode;
            this.cellId = cellId;
        }

        // A cell is known only when both its area code and its id are.
        boolean isValid() {
            return areaCode > 0 && cellId > 0;
        }
    }
}
