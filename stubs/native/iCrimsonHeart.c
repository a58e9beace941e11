/*
 * 스텁: 네이티브 엔진 libiCrimsonHeart 의 대역.
 * 실제 엔진(렌더러 포함)은 이 저장소에 없다. EngineV4Renderer 의 네이티브 메서드 8개를
 * 구현하며, 호출마다 이름과 인자를 표준 에러에 한 줄씩 찍는다. 아무것도 그리지 않는다.
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) JNICALL Java_com_syranor_EngineV4GLSurfaceView_EngineV4Renderer_##name

JNIEXPORT void FN(nativeInit)(JNIEnv *env, jclass cls, jstring publicPath, jstring dataPath,
		jstring savePath, jint width, jint height, jint landScape)
{
	const char *p = (*env)->GetStringUTFChars(env, publicPath, NULL);
	const char *d = (*env)->GetStringUTFChars(env, dataPath, NULL);
	const char *s = (*env)->GetStringUTFChars(env, savePath, NULL);
	fprintf(stderr, "engine: nativeInit(%s, %s, %s, %d, %d, %d)\n", p, d, s, width, height, landScape);
	(*env)->ReleaseStringUTFChars(env, publicPath, p);
	(*env)->ReleaseStringUTFChars(env, dataPath, d);
	(*env)->ReleaseStringUTFChars(env, savePath, s);
}

JNIEXPORT void FN(nativeResize)(JNIEnv *env, jclass cls, jint width, jint height, jint landScape)
{
	fprintf(stderr, "engine: nativeResize(%d, %d, %d)\n", width, height, landScape);
}

JNIEXPORT jint FN(nativeRender)(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "engine: nativeRender()\n");
	return 0;
}

JNIEXPORT void FN(nativeTouch)(JNIEnv *env, jclass cls, jint type, jint id, jfloat x, jfloat y)
{
	fprintf(stderr, "engine: nativeTouch(%d, %d, %.1f, %.1f)\n", type, id, x, y);
}

JNIEXPORT void FN(nativePause)(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "engine: nativePause()\n");
}

JNIEXPORT void FN(nativeResume)(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "engine: nativeResume()\n");
}

JNIEXPORT void FN(nativeDone)(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "engine: nativeDone()\n");
}

JNIEXPORT void FN(nativeOnStartUp)(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "engine: nativeOnStartUp()\n");
}
