/*
 * JniJVM: the native side of com.att.edb.dispatcher.util.InlineDispatcher.
 *
 * getMethodToInvoke(Thread t) reads the stack of thread t, the caller of
 * DispatcherUtils.dborCommonServices, which waits in InlineDispatcher.getMethodToInvoke(ClassLoader).
 * It finds the frame of the method that called dborCommonServices and returns
 * [its declaring Class, its this (null for a static method), its name, its JVM signature, then one
 * element per parameter]: primitives as the String that the Java side parses, objects and arrays
 * as they are.
 *
 * Reading another thread's locals takes JVMTI's can_access_local_variables, which HotSpot grants
 * only while the JVM starts, so this library is also the JVM's agent: start the JVM with
 * -agentpath:<folder>/libJniJVM.so -Djava.library.path=<the same folder>.
 */
#include <jni.h>
#include <jvmti.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define MAX_FRAMES 64

static jvmtiEnv *jvmti;

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
	jvmtiCapabilities capabilities;

	if ((*vm)->GetEnv(vm, (void **) &jvmti, JVMTI_VERSION_1_2) != JNI_OK) {
		jvmti = NULL;
		return JNI_OK;
	}
	memset(&capabilities, 0, sizeof capabilities);
	capabilities.can_access_local_variables = 1;
	if ((*jvmti)->AddCapabilities(jvmti, &capabilities) != JVMTI_ERROR_NONE) jvmti = NULL;
	return JNI_OK;
}

static jobject fail(JNIEnv *env, const char *what, jvmtiError error)
{
	char message[200];

	snprintf(message, sizeof message, error ? "JniJVM: %s (JVMTI error %d)" : "JniJVM: %s", what, error);
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
	return NULL;
}

/* The parameter in the given slot of the frame at depth, as the Java side expects it. */
static jobject parameter(JNIEnv *env, jthread t, jint depth, jint slot, char type, jvmtiError *error)
{
	jvalue value;
	const char *valueOf;
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jobject object = NULL;

	switch (type) {
	case 'J':
		*error = (*jvmti)->GetLocalLong(jvmti, t, depth, slot, &value.j);
		valueOf = "(J)Ljava/lang/String;";
		break;
	case 'F':
		*error = (*jvmti)->GetLocalFloat(jvmti, t, depth, slot, &value.f);
		valueOf = "(F)Ljava/lang/String;";
		break;
	case 'D':
		*error = (*jvmti)->GetLocalDouble(jvmti, t, depth, slot, &value.d);
		valueOf = "(D)Ljava/lang/String;";
		break;
	case 'L':
	case '[':
		*error = (*jvmti)->GetLocalObject(jvmti, t, depth, slot, &object);
		return object;
	default:
		*error = (*jvmti)->GetLocalInt(jvmti, t, depth, slot, &value.i);
		if (type == 'Z') {
			value.z = (jboolean) value.i;
			valueOf = "(Z)Ljava/lang/String;";
		} else if (type == 'C') {
			value.c = (jchar) value.i;
			valueOf = "(C)Ljava/lang/String;";
		} else {
			valueOf = "(I)Ljava/lang/String;";
		}
	}
	if (*error != JVMTI_ERROR_NONE) return NULL;
	return (*env)->CallStaticObjectMethodA(env, string, (*env)->GetStaticMethodID(env, string, "valueOf", valueOf), &value);
}

JNIEXPORT jobjectArray JNICALL Java_com_att_edb_dispatcher_util_InlineDispatcher_getMethodToInvoke(JNIEnv *env, jobject self, jthread t)
{
	struct timespec pause = { 0, 1000000 };
	jvmtiFrameInfo frames[MAX_FRAMES];
	jint count, state, depth, modifiers, slot, size, found = 0;
	jvmtiError error;
	jclass declaring;
	jobject target = NULL;
	jobjectArray result;
	char *name, *signature, *className, *p;

	if (jvmti == NULL) {
		return (jobjectArray) fail(env, "can_access_local_variables is missing: start the JVM with -agentpath:<folder>/libJniJVM.so", 0);
	}
	/* t's stack holds still once t waits for this thread to end in getMethodToInvoke(ClassLoader). */
	do {
		if ((error = (*jvmti)->GetThreadState(jvmti, t, &state)) != JVMTI_ERROR_NONE) return fail(env, "GetThreadState", error);
		if (!(state & JVMTI_THREAD_STATE_IN_OBJECT_WAIT)) nanosleep(&pause, NULL);
	} while (!(state & JVMTI_THREAD_STATE_IN_OBJECT_WAIT));

	if ((error = (*jvmti)->GetStackTrace(jvmti, t, 0, MAX_FRAMES, frames, &count)) != JVMTI_ERROR_NONE) return fail(env, "GetStackTrace", error);
	for (depth = 0; !found && depth < count - 1; depth++) {
		(*jvmti)->GetMethodName(jvmti, frames[depth].method, &name, NULL, NULL);
		(*jvmti)->GetMethodDeclaringClass(jvmti, frames[depth].method, &declaring);
		(*jvmti)->GetClassSignature(jvmti, declaring, &className, NULL);
		found = strcmp(name, "dborCommonServices") == 0 && strcmp(className, "Lcom/att/edb/dispatcher/util/DispatcherUtils;") == 0;
		(*jvmti)->Deallocate(jvmti, (unsigned char *) name);
		(*jvmti)->Deallocate(jvmti, (unsigned char *) className);
	}
	/* depth is now the frame below dborCommonServices */
	if (!found) return fail(env, "no caller of DispatcherUtils.dborCommonServices on the thread's stack", 0);

	/* The caller's frame: its class, this, name and signature, then its parameters. */
	(*jvmti)->GetMethodDeclaringClass(jvmti, frames[depth].method, &declaring);
	(*jvmti)->GetMethodModifiers(jvmti, frames[depth].method, &modifiers);
	if (!(modifiers & 0x0008) && (error = (*jvmti)->GetLocalInstance(jvmti, t, depth, &target)) != JVMTI_ERROR_NONE) {
		return fail(env, "GetLocalInstance", error);
	}
	if ((error = (*jvmti)->GetMethodName(jvmti, frames[depth].method, &name, &signature, NULL)) != JVMTI_ERROR_NONE) return fail(env, "GetMethodName", error);

	for (size = 4, p = signature + 1; *p != ')'; p++, size++) {
		while (*p == '[') p++;
		if (*p == 'L') p = strchr(p, ';');
	}
	result = (*env)->NewObjectArray(env, size, (*env)->FindClass(env, "java/lang/Object"), NULL);
	(*env)->SetObjectArrayElement(env, result, 0, declaring);
	(*env)->SetObjectArrayElement(env, result, 1, target);
	(*env)->SetObjectArrayElement(env, result, 2, (*env)->NewStringUTF(env, name));
	(*env)->SetObjectArrayElement(env, result, 3, (*env)->NewStringUTF(env, signature));

	slot = (modifiers & 0x0008) ? 0 : 1;
	for (size = 4, p = signature + 1; *p != ')' && error == JVMTI_ERROR_NONE; p++, size++) {
		(*env)->SetObjectArrayElement(env, result, size, parameter(env, t, depth, slot, *p, &error));
		slot += (*p == 'J' || *p == 'D') ? 2 : 1;
		while (*p == '[') p++;
		if (*p == 'L') p = strchr(p, ';');
	}
	(*jvmti)->Deallocate(jvmti, (unsigned char *) name);
	(*jvmti)->Deallocate(jvmti, (unsigned char *) signature);
	return error == JVMTI_ERROR_NONE ? result : fail(env, "GetLocal", error);
}
