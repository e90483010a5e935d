/*
 * Starts sh, or su when root is asked for, then writes the command and an exit line to the shell's
 * input. It waits for the shell to end, then reads all of standard output and error into a
 * CommandResult. An exception leaves the exit code at -1 and puts its message into the error text.
 */
package com.zalrezo.ddy.base.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Runs a shell command and collects its exit code and output.
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    public static CommandResult execCmd(String command, boolean isRooted) {
        // Stays -1 unless waitFor returns, so callers can tell a shell that never ran from a real
        // exit code.
        int result = -1;
        StringBuilder success = new StringBuilder();
        StringBuilder error = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            // The trailing exit ends the shell after the command, so that waitFor returns.
            os.writeBytes("\nexit\n");
            os.flush();
            result = process.waitFor();
            read(process, true, success);
            read(process, false, error);
        } catch (Exception e) {
            error.append(e.getMessage());
        } finally {
            if (process != null) process.destroy();
        }
        return new CommandResult(result, success.toString(), error.toString());
    }

    private static void read(Process p, boolean out, StringBuilder sb) throws java.io.IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(out ? p.getInputStream() : p.getErrorStream(), "UTF-8"));
        String line;
        while ((line = r.readLine()) != null) {
            // Lines are joined with newlines and get no trailing one.
            if (sb.length() > 0) sb.append('\n');
            sb.append(line);
        }
    }

    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
