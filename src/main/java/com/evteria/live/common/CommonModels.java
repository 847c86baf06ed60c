/*
 * Plain data holders nested in one class: public-field records that pair a name or label with a
 * duration or count, or a flag with a count, plus a read-only int counter, an index holder and
 * several empty classes with no state.
 */
package com.evteria.live.common;

public class CommonModels {

    public static class TimedEntry {
        public String name;
        public long duration;
        public boolean enabled;

        public TimedEntry(String name, long duration, boolean enabled) {
            this.name = name;
            this.duration = duration;
            this.enabled = enabled;
        }
    }

    public static class Marker {
    }

    public static class Counter {
        /**
         * Set only in the constructor and exposed through getValue, so a Counter keeps its value
         * after creation.
         */
        private int value;

        public Counter(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class Reserved {
    }

    public static class Spacer {
    }

    public static class Sentinel {
    }

    public static class Toggle {
        public Toggle(boolean enabled) {
        }
    }

    public static class Filler {
    }

    public static class FlagCount {
        public boolean flag;
        public int count;

        public FlagCount(boolean flag, int count) {
            this.flag = flag;
            this.count = count;
        }
    }

    public static class IndexHolder {
        /**
         * The -1 initializer is always replaced, since the only constructor assigns index.
         */
        public int index = -1;

        public IndexHolder(int index) {
            this.index = index;
        }
    }

    public static class LabelCount {
        public String label;
        public int count;

        public LabelCount(String label, int count) {
            this.label = label;
            this.count = count;
        }
    }
}
