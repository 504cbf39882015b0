package com.bravara.smart;

public final class Manifest {
    public final static class permission {
        /**
         * This is the full permission name, prefixed by the package com.bravara.smart.
         */
        public static final String JPUSH_MESSAGE = "com.bravara.smart.permission.JPUSH_MESSAGE";
    }
}
