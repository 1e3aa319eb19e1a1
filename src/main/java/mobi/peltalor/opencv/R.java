package mobi.peltalor.opencv;

public final class R {
    private R() {}

    public static final class attr {
        private attr(){}
        public static final int camera_id = 0x7f040081;
        public static final int show_fps = 0x7f040306;
    }

    public static final class id {
        private id(){}
        public static final int any = 0x7f0a0070;
        public static final int back = 0x7f0a007d;
        public static final int front = 0x7f0a0205;
    }

    public static final class styleable {
        private styleable(){}
        public static final int[] CameraBridgeViewBase = {
                0x7f040081, 0x7f040306
        };
        public static final int CameraBridgeViewBase_camera_id = 0;
        public static final int CameraBridgeViewBase_show_fps = 1;
    }
}
