/*
 * Performs a blocking HTTPS GET and turns every outcome into a Response2: a 200 yields the UTF-8
 * body, any other status yields an error holding the error body, and I/O failures yield status -1.
 * readStream drains a stream into bytes for both paths, and isSuccess tells the cases apart by
 * whether an error is set.
 */
package com.quanevik.auth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {

  public static Response2 request(final String url) {
    try {
      URL requestUrl = new URL(url);
      // The cast requires an https URL; a plain http one throws ClassCastException, which the
      // IOException handler does not catch.
      HttpsURLConnection urlConnection = (HttpsURLConnection) requestUrl.openConnection();
      urlConnection.setRequestMethod("GET");
      // Connect and read each time out after 5000 ms, and the timeout surfaces as an IOException
      // below.
      urlConnection.setConnectTimeout(5 * 1000);
      urlConnection.setReadTimeout(5 * 1000);
      urlConnection.setInstanceFollowRedirects(true);
      urlConnection.connect();

      int responseCode = urlConnection.getResponseCode();
      if (responseCode == 200) {
        byte[] b = readStream(urlConnection.getInputStream());
        if (b == null) {
          return Response2.ofError(-1, new IOException("Response body could not be read completely"));
        }
        String data = new String(b, "UTF-8");
        return Response2.ofBody(responseCode, data);
      }

      byte[] b = readStream(urlConnection.getErrorStream());
      // For example, a 404 whose body is "not found" gives statusCode 404 and an error whose
      // message is "not found"; an absent body gives an empty message.
      String s = b == null ? "" : new String(b, "UTF-8");
      return Response2.ofError(responseCode, new Exception(s));

    } catch (IOException e) {
      // This covers a malformed URL as well as connect, timeout and read failures.
      return Response2.ofError(-1, e);
    }
  }
  
  private static byte[] readStream(InputStream inputStream) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // The error stream is null when the server sent no body.
    if (inputStream == null) {
      return outputStream.toByteArray();
    }
    // A read failure partway through is logged, and null is returned instead of the partial bytes.
    // The stream is always closed.
    try {
      byte[] bs = new byte[1024];
      int count;
      while((count = inputStream.read(bs)) != -1) {
          outputStream.write(bs, 0, count);
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
      }
    }
    return outputStream.toByteArray();
  }

  public static class Response2 {

    public int statusCode;
    public String body;
    public Throwable error;

    private Response2() {}

    public static Response2 ofBody(int statusCode, String body) {
      Response2 response = new Response2();
      response.statusCode = statusCode;
      response.body = body;
      response.error = null;
      return response;
    }

    public static Response2 ofError(int statusCode, Throwable error) {
      Response2 response = new Response2();
      response.statusCode = statusCode;
      response.body = null;
      response.error = error;
      return response;
    }

    /**
     * Only ofBody leaves error null, so this is true just for a 200 whose body was read in full.
     */
    public boolean isSuccess() {
      return error == null;
    }
  }

}
