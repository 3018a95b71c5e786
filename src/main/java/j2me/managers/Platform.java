package j2me.managers;

/**
 * Operating system, architecture and JDK of this machine, read from the system properties.
 */
public class Platform {

	private static String osName() {
		return System.getProperty("os.name", "").toLowerCase();
	}

	public static boolean isWindows() {
		return osName().startsWith("windows");
	}

	public static boolean isMac() {
		return osName().startsWith("mac");
	}

	/**
	 * The OS part of the SWT jar name: "win32", "macosx" or "linux".
	 */
	public static String getOsName() {
		if (isWindows())
			return "win32";
		if (isMac())
			return "macosx";
		return "linux";
	}

	/**
	 * The architecture part of the SWT jar name: "amd64"/"x86_64" give "x86_64", "x86"/"i386"/"i686"
	 * give "x86", others (e.g. "aarch64") are kept as reported.
	 */
	public static String getOsArch() {
		String arch = System.getProperty("os.arch", "").toLowerCase();
		if (arch.equals("amd64") || arch.equals("x86_64"))
			return "x86_64";
		if (arch.equals("x86") || arch.matches("i[3-6]86"))
			return "x86";
		return arch;
	}

	/**
	 * "64" for a 64-bit operating system, else "32". On Windows a 32-bit JVM on 64-bit Windows
	 * still reports "64" through PROCESSOR_ARCHITEW6432.
	 */
	public static String getBitness() {
		if (isWindows()) {
			String arch = System.getenv("PROCESSOR_ARCHITECTURE");
			String wow64 = System.getenv("PROCESSOR_ARCHITEW6432");
			boolean is64 = (arch != null && arch.endsWith("64")) || (wow64 != null && wow64.endsWith("64"));
			return is64 ? "64" : "32";
		}
		return System.getProperty("os.arch", "").contains("64") ? "64" : "32";
	}

	public static String getOsType() {
		return System.getProperty("os.name", "");
	}

	public static String getOsVersion() {
		return System.getProperty("os.version", "");
	}

	public static String getJdkVersion() {
		return System.getProperty("java.version", "");
	}

	/**
	 * Bitness of the running JVM: "32" or "64".
	 */
	public static String getJdkBit() {
		String model = System.getProperty("sun.arch.data.model");
		if (model != null)
			return model;
		return System.getProperty("os.arch", "").contains("64") ? "64" : "32";
	}
}
