/*
 * Stand-in for the native library aaptcomplete (an aapt built into the timeline app, outside code that can't be
 * had here): Aapt.JNImain splits its tab-separated command (the first field is the program name) and runs the
 * machine's aapt, /usr/bin/aapt, with those arguments, returning its exit code (-1 if it could not be run).
 */
#include <jni.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL Java_com_zalronix_persontime_Aapt_JNImain(JNIEnv *env, jobject self, jstring cmd)
{
	const char *chars = (*env)->GetStringUTFChars(env, cmd, NULL);
	char *line = strdup(chars);
	char **argv = calloc(strlen(line) + 2, sizeof(char *));
	char *save;
	int argc = 0, status;
	pid_t pid;

	(*env)->ReleaseStringUTFChars(env, cmd, chars);
	for (char *arg = strtok_r(line, "\t", &save); arg != NULL; arg = strtok_r(NULL, "\t", &save))
		argv[argc++] = arg;
	if (argc > 0 && posix_spawn(&pid, "/usr/bin/aapt", NULL, NULL, argv, environ) == 0
			&& waitpid(pid, &status, 0) == pid && WIFEXITED(status))
		status = WEXITSTATUS(status);
	else
		status = -1;
	free(argv);
	free(line);
	return status;
}
