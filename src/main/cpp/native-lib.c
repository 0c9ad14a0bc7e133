/* Native side of com.zalrara.memory.AllocateMem: allocates, fills and frees fixed-size chunks. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CHUNK_BYTE_SIZE (8 * 1024 * 1024)

JNIEXPORT jlong JNICALL
Java_com_zalrara_memory_AllocateMem_getChunkByteSize(JNIEnv *env, jobject thiz) {
    return CHUNK_BYTE_SIZE;
}

/* Writing every page makes the system really back the chunk with memory. 0 when malloc fails. */
JNIEXPORT jlong JNICALL
Java_com_zalrara_memory_AllocateMem_allocateAndFillChunk(JNIEnv *env, jobject thiz) {
    char *chunk = malloc(CHUNK_BYTE_SIZE);
    if (chunk == NULL) {
        return 0;
    }
    memset(chunk, 1, CHUNK_BYTE_SIZE);
    return (jlong) (intptr_t) chunk;
}

JNIEXPORT void JNICALL
Java_com_zalrara_memory_AllocateMem_freeChunk(JNIEnv *env, jobject thiz, jlong addr) {
    free((void *) (intptr_t) addr);
}
