package com.quanevik.appshelf.components.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs commands by writing them, one per line, to the stdin of a single sh or su process.
 */
public class ShellUtils {
    /**
     * Execute command
     *
     * @param command
     * @param isRoot
     *            Whether need to run with root
     * @param isNeedResultMsg
     *            Whether need result message
     * @return
     */
    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        return execCommands(new String[] { command }, isRoot, isNeedResultMsg);
    }

    /**
     * Execute command
     *
     * @param commands
     *            Command list
     * @param isRoot
     *            Whether need to run with root
     * @param isNeedResultMsg
     *            Whether need result message
     * @return
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
        // A null list is passed on as null and yields exit code -1.
        return execCommands(commands == null ? null : commands.toArray(new String[] {}), isRoot, isNeedResultMsg);
    }

    /**
     * Execute command
     *
     * @param commands
     *            Command array
     * @param isRoot
     *            Whether need to run with root
     * @param isNeedResultMsg
     *            Whether need result message
     * @return
     */
    public static CommandResult execCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // Stays -1 if the process cannot start or waitFor is interrupted, because the exception is
        // caught before result is assigned.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped. An array of only nulls still starts a shell that just
                // exits.
                if (command == null) {
                    continue;
                }

                // donnot use os.writeBytes(commmand), avoid chinese charset
                // error
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The trailing exit ends the shell, so waitFor can return.
            os.writeBytes("exit\n");
            os.flush();

            // get command result
            if (isNeedResultMsg) {
                // successOutput and errorOutput stay null unless isNeedResultMsg is true.
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String s;
                // Lines are appended without separators, so "a\nb" comes back as "ab".
                while ((s = successResult.readLine()) != null) {
                    successMsg.append(s);
                }
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
            }
            // Waited for after the output is read, so a full pipe cannot block the shell.
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                // Destroyed in finally, so the process does not outlive the call even after an
                // error.
                process.destroy();
            }
        }

        return new CommandResult(result, successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * True only when su starts and the echo exits with 0. A denied or missing su gives a nonzero
     * code or -1.
     */
    public static boolean isRootAvailable() {
        return execCommand("echo root", true, false).exitCode == 0;
    }

    /**
     * Result of command
     * <p/>
     * {@link CommandResult#exitCode} means result of command, 0 means normal, else means error,
     * same to excute in linux shell<br/>
     * {@link CommandResult#successOutput} means success message of command result<br/>
     * {@link CommandResult#errorOutput} means error message of command result
     */
    public static class CommandResult {
        /** result of command **/
        public int exitCode;
        /** success message of command result **/
        public String successOutput;
        /** error message of command result **/
        public String errorOutput;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.exitCode = result;
            this.successOutput = successMsg;
            this.errorOutput = errorMsg;
        }
    }

}
