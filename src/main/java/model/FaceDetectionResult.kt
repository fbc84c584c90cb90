/*
 * Carries a successful face check's MyIdResult inside a StreamWrapperEvent.
 */
package model

import uz.myid.android.sdk.capture.MyIdResult

class FaceDetectionResult(val result: MyIdResult)
