/*
 * Collects the names used to call an image service at URI_STRING. METHOD_ values name the calls,
 * KEY_PARAM_ values name inputs such as a bitmap or a URI, and the other KEY_ values name returned
 * fields such as the result code and the boundary list. Each SINCE_ value pairs with the method of
 * the same suffix. The nested class holds the extra names used for upscaling.
 */
package com.samsung.android.scs.ai.sdkcommon.image;

public class ImageConst {
    public static final String KEY_BOUNDARY = "boundary";
    public static final String KEY_BOUNDARY_COUNT = "boundaryCount";
    public static final String KEY_BOUNDARY_LIST = "boundaryList";
    public static final String KEY_BOUNDARY_RECT = "boundaryRect";
    public static final String KEY_PARAM_BMP = "bmp";
    public static final String KEY_PARAM_URI = "uri";
    public static final String KEY_RECT = "rect";
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String METHOD_GET_BOUNDARY = "getBoundaries";
    public static final String METHOD_GET_LARGEST_BOUNDARY = "largestBoundary";
    public static final String METHOD_UPSCALE_IMAGE = "upscaleImage";
    /**
     * The two boundary methods carry since-value 1 and upscaling carries 2, so none exceeds
     * VERSION, which is 2.
     */
    public static final int SINCE_METHOD_GET_BOUNDARY = 1;
    public static final int SINCE_METHOD_GET_LARGEST_BOUNDARY = 1;
    public static final int SINCE_METHOD_UPSCALE_IMAGE = 2;
    public static final String URI_STRING = "com.samsung.android.scs.ai.image";
    public static final int VERSION = 2;

    /**
     * ARG_ values name three upscaling steps: creating a session, performing the upscale and
     * ending the session. KEY_ values name image size, padding, scale factor, scene, engine and
     * application parameters. SHARED_MEM_ values name the shared memory capacity and its read and
     * write entries.
     */
    public static final class ImageUpscaleConst {
        public static final String ARG_CREATE_SESSION = "createSession";
        public static final String ARG_END_SESSION = "endSession";
        public static final String ARG_PERFORM_UPSCALE = "performUpscale";
        public static final String KEY_APPLICATION_ID = "applicationId";
        public static final String KEY_ENGINE_TYPE = "engineType";
        public static final String KEY_IMAGE_HEIGHT = "imageHeight";
        public static final String KEY_IMAGE_PADDING = "imagePadding";
        public static final String KEY_IMAGE_SIZE = "imageSize";
        public static final String KEY_IMAGE_WIDTH = "imageWidth";
        public static final String KEY_SCALE_FACTOR = "scaleFactor";
        public static final String KEY_SCENE_TYPE = "sceneType";
        public static final String SHARED_MEM_CAPACITY = "capacity";
        public static final String SHARED_MEM_READ = "readMemory";
        /**
         * Read uses index 0 and write uses index 1, so the two memory entries occupy distinct
         * positions.
         */
        public static final int SHARED_MEM_READ_IDX = 0;
        public static final String SHARED_MEM_WRITE = "writeMemory";
        public static final int SHARED_MEM_WRITE_IDX = 1;
    }
}
