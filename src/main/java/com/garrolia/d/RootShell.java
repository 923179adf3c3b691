/*
 * Runs shell commands through su to install or uninstall packages. The single shared instance
 * decides once, when the class loads, whether root is available by looking for an su binary in
 * fixed system directories. Without it runCommand returns null and both package methods return
 * false. Each command goes to a fresh su process, and success is judged from the exit code and the
 * printed text.
 */
package com.garrolia.d;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class RootShell {
    private static RootShell instance = new RootShell();
    /**
     * Only means an su binary was found, not that root was granted.
     */
    private final boolean rootAvailable;
    private static class CommandResult {
        public int exitCode;
        public String output;
    }

    private final String[] searchPaths = new String[] { "/system/sbin/", "/system/xbin/", "/system/bin/" };

    public RootShell() {
        rootAvailable = checkRootAccess();
    }

    public static RootShell getInstance() {
        return instance;
    }

    public boolean isRooted() {
        return rootAvailable;
    }

    private static String readStream(InputStream input) throws IOException {
        if (input != null) {
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(input));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                } else {
                    // Line separators are dropped, so lines run together in the result.
                    sb.append(line);
                }
            }
            return sb.toString();
        }
        return "";
    }


    public static CommandResult runAsRoot(String cmd) {

        CommandResult result = null;
        Process su = null;
        try {
            result = new CommandResult();
            su = Runtime.getRuntime().exec("su");

            DataOutputStream os = new DataOutputStream(su.getOutputStream());
            // The command and then an exit line go to su's stdin so the shell ends and waitFor can
            // return.
            os.write((cmd + '\n').getBytes(Charset.forName("utf-8")));
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            result.exitCode = su.waitFor();
            // Error text comes first, then normal output, in one string.
            result.output = readStream(su.getErrorStream());
            InputStream is = su.getInputStream();
            result.output += readStream(is);
            su.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            if (su != null) {
                su.destroy();
            }
            // Null tells callers the command could not run at all.
            result = null;
        }

        return result;
    }

    private boolean checkRootAccess() {
        String suPath = findBinary("su");
        return suPath != null;
    }

    private String resolveCommandPath(String command) {
        String path = findBinary(command);
        // Falls back to a busybox applet, then to the bare name for the shell's PATH; e.g. pm
        // found in /system/bin gives "/system/bin/pm".
        if (path == null) {
            path = findBinary("busybox");
            if (path != null) {
                path += " " + command;
            }
        }
        if (path == null) {
            path = command;
        }
        return path;
    }

    // 将参数用单引号包裹, 防止被 shell 解析
    private static String shellQuote(String argument) {
        // An embedded quote closes the string, adds an escaped quote and reopens it, so it's
        // becomes 'it'\''s'; null becomes 'null'.
        return "'" + String.valueOf(argument).replace("'", "'\\''") + "'";
    }

    public boolean uninstallPackage(String packageName) {
        String command = resolveCommandPath("pm");
        command += " uninstall " + shellQuote(packageName);
        CommandResult result = runCommand(command);
        // Success needs a result, an exit code other than -1 and the word Success in the output.
        return result != null && result.exitCode != -1 && result.output != null && result.output.contains("Success");
    }

    public boolean installPackage(String filePath) {
        String command = resolveCommandPath("pm");
        // -r replaces an already installed package.
        command += " install " + "-r " + shellQuote(filePath);
        CommandResult result = runCommand(command);
        return result != null && result.exitCode != -1 && result.output != null && result.output.contains("Success");
    }

    /**
     * Synchronized so only one su command runs at a time through this instance.
     */
    public synchronized CommandResult runCommand(String cmd) {
        if (rootAvailable) {
            return runAsRoot(cmd);
        } else {
            return null;
        }
    }

    public String findBinary(String filename) {
        String result = null;
        if (filename.indexOf('/') == -1) {
            // Directories are tried in order, and the first existing file wins.
            for (int i = 0; i < searchPaths.length; ++i) {
                try {
                    File target = new File(searchPaths[i] + filename);
                    if (target.exists()) {
                        result = searchPaths[i] + filename;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 已是路径, 原样返回
            result = filename;
        }
        return result;
    }


}
