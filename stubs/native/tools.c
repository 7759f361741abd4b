/*
 * Stand-in for the app's native libtools.so (not available here): each method of
 * com.norvoDor.bin.Perfmon.JniTools answers from this machine's /proc and /sys where Linux has the
 * value, and with the "unsupported" answer (-1, or an empty string for the frame rate) otherwise.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

#define UNSUPPORTED (-1)
#define MAX_CPUS 256

/* The first number in a file, or UNSUPPORTED. */
static long read_long(const char *path) {
    FILE *f = fopen(path, "r");
    long value;
    if (!f) return UNSUPPORTED;
    if (fscanf(f, "%ld", &value) != 1) value = UNSUPPORTED;
    fclose(f);
    return value;
}

static int cpu_count(void) {
    long n = sysconf(_SC_NPROCESSORS_CONF);
    return n > 0 ? (int) n : 1;
}

/* Busy and total jiffies of cpu i from /proc/stat; 0 when found. */
static int cpu_times(int cpu, unsigned long long *busy, unsigned long long *total) {
    FILE *f = fopen("/proc/stat", "r");
    char line[512], name[16];
    int found = -1;
    if (!f) return -1;
    snprintf(name, sizeof name, "cpu%d ", cpu);
    while (fgets(line, sizeof line, f)) {
        unsigned long long v[8] = {0};
        if (strncmp(line, name, strlen(name)) != 0) continue;
        sscanf(line + strlen(name), "%llu %llu %llu %llu %llu %llu %llu %llu",
               &v[0], &v[1], &v[2], &v[3], &v[4], &v[5], &v[6], &v[7]);
        *total = v[0] + v[1] + v[2] + v[3] + v[4] + v[5] + v[6] + v[7];
        *busy = *total - v[3] - v[4]; /* less idle and iowait */
        found = 0;
        break;
    }
    fclose(f);
    return found;
}

JNIEXPORT jboolean JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_checkcpuload(JNIEnv *env, jclass cls) {
    unsigned long long busy, total;
    return cpu_times(0, &busy, &total) == 0 ? JNI_TRUE : JNI_FALSE;
}

/* Load of cpu i in percent since the previous call for it (since boot on the first call). */
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getcpuload(JNIEnv *env, jclass cls, jint i) {
    static unsigned long long last_busy[MAX_CPUS], last_total[MAX_CPUS];
    unsigned long long busy, total, d_busy, d_total;
    if (i < 0 || i >= MAX_CPUS || cpu_times(i, &busy, &total) != 0) return UNSUPPORTED;
    d_busy = busy - last_busy[i];
    d_total = total - last_total[i];
    last_busy[i] = busy;
    last_total[i] = total;
    return d_total == 0 ? 0 : (jint) (d_busy * 100 / d_total);
}

/* Frequency of cpu i in MHz: cpufreq's current value, else /proc/cpuinfo's "cpu MHz". */
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getcpufreq(JNIEnv *env, jclass cls, jint i) {
    char path[128], line[256];
    int processor = -1;
    double mhz;
    long khz;
    FILE *f;
    snprintf(path, sizeof path, "/sys/devices/system/cpu/cpu%d/cpufreq/scaling_cur_freq", i);
    khz = read_long(path);
    if (khz > 0) return (jint) (khz / 1000);
    f = fopen("/proc/cpuinfo", "r");
    if (!f) return UNSUPPORTED;
    while (fgets(line, sizeof line, f)) {
        sscanf(line, "processor : %d", &processor);
        if (processor == i && sscanf(line, "cpu MHz : %lf", &mhz) == 1) {
            fclose(f);
            return (jint) mhz;
        }
    }
    fclose(f);
    return UNSUPPORTED;
}

JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getcpunum(JNIEnv *env, jclass cls) {
    return cpu_count();
}

/* 1 when cpu i is online; cpu0 often has no "online" file and then counts as online. */
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getcpuonlinestatus(JNIEnv *env, jclass cls, jint i) {
    char path[128];
    long online;
    if (i < 0 || i >= cpu_count()) return 0;
    snprintf(path, sizeof path, "/sys/devices/system/cpu/cpu%d/online", i);
    online = read_long(path);
    return online == UNSUPPORTED ? 1 : (jint) online;
}

/* Memory in use, in percent of the total (MemTotal less MemAvailable). */
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getmemusage(JNIEnv *env, jclass cls) {
    FILE *f = fopen("/proc/meminfo", "r");
    char line[256];
    long total = -1, available = -1;
    if (!f) return UNSUPPORTED;
    while (fgets(line, sizeof line, f)) {
        sscanf(line, "MemTotal: %ld", &total);
        sscanf(line, "MemAvailable: %ld", &available);
    }
    fclose(f);
    if (total <= 0 || available < 0) return UNSUPPORTED;
    return (jint) ((total - available) * 100 / total);
}

/* The hottest thermal zone, in degrees Celsius. */
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getmaxtemp(JNIEnv *env, jclass cls) {
    DIR *dir = opendir("/sys/class/thermal");
    struct dirent *entry;
    char path[512];
    long max = UNSUPPORTED;
    if (!dir) return UNSUPPORTED;
    while ((entry = readdir(dir))) {
        long temp;
        if (strncmp(entry->d_name, "thermal_zone", 12) != 0) continue;
        snprintf(path, sizeof path, "/sys/class/thermal/%s/temp", entry->d_name);
        temp = read_long(path);
        if (temp != UNSUPPORTED && temp / 1000 > max) max = temp / 1000;
    }
    closedir(dir);
    return (jint) max;
}

/* Battery current in mA from the first power supply that reports it. */
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getcurrent(JNIEnv *env, jclass cls) {
    DIR *dir = opendir("/sys/class/power_supply");
    struct dirent *entry;
    char path[512];
    long current = UNSUPPORTED;
    if (!dir) return UNSUPPORTED;
    while ((entry = readdir(dir)) && current == UNSUPPORTED) {
        if (entry->d_name[0] == '.') continue;
        snprintf(path, sizeof path, "/sys/class/power_supply/%s/current_now", entry->d_name);
        current = read_long(path);
        if (current != UNSUPPORTED) current /= 1000;
    }
    closedir(dir);
    return (jint) current;
}

/* Adreno GPU frequency in MHz and load in percent (Qualcomm's kgsl driver only). */
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getadrenofreq(JNIEnv *env, jclass cls) {
    long hz = read_long("/sys/class/kgsl/kgsl-3d0/gpuclk");
    return hz == UNSUPPORTED ? UNSUPPORTED : (jint) (hz / 1000000);
}

JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getadrenoload(JNIEnv *env, jclass cls) {
    return (jint) read_long("/sys/class/kgsl/kgsl-3d0/gpu_busy_percentage");
}

/* No Linux interface gives these on this machine. */
JNIEXPORT jstring JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getfps(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getgpubw(JNIEnv *env, jclass cls) { return UNSUPPORTED; }
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getcpubw(JNIEnv *env, jclass cls) { return UNSUPPORTED; }
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getm4m(JNIEnv *env, jclass cls) { return UNSUPPORTED; }
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getmincpubw(JNIEnv *env, jclass cls) { return UNSUPPORTED; }
JNIEXPORT jint JNICALL Java_com_norvoDor_bin_Perfmon_JniTools_getllcbw(JNIEnv *env, jclass cls) { return UNSUPPORTED; }
