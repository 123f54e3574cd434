package com.qihoo360.accounts.config.uitls.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Stream helpers; none of them close the streams they are given.
 */
public class IOUtils {
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
	/**
	 * The end of file.
	 */
	public static final int EOF = -1;

	/***
	 * copy inputStream to a String
	 * 
	 * @param input inputStream to copy
	 * @param encoding the character encoding
	 * @return return a string
	 */
	public static String toString(final InputStream input, final Charset encoding) throws IOException {
		// Reads input to its end and decodes the bytes with the given charset.
		final StringBuilderWriter sw = new StringBuilderWriter();
		copy(input, sw, encoding);
		return sw.toString();
	}

	/***
	 * converting inputStream to a byte array
	 * @param inputStream the input stream
	 * @return return the result byte array
	 * @throws IOException
	 */
	public static byte[] toByteArray(final InputStream inputStream) throws IOException {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		copy(inputStream, outputStream);
		return outputStream.toByteArray();
	}

	/***
	 * copy form inputStream to the OutputStream
	 * @param inputStream the inputStream need copy
	 * @param outputStream the outputStream that you want to copy.
	 * @return return the bytes in int that copied. 
	 * @throws IOException
	 */
	public static int copy(final InputStream inputStream, final OutputStream outputStream) throws IOException {
		final long count = copyLarge(inputStream, outputStream);
		// A count above Integer.MAX_VALUE returns -1 even though every byte was copied; copyLarge
		// gives the real count.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/***
	 * copy from inputStream to outputStream
	 * @param inputStream the inputStream to copy
	 * @param outputStream the outputStream you want to copy 
	 * @param bufferSize the bufferSize you want to allocate
	 * @return the bytes that will copy
	 * @throws IOException
	 */
	public static long copy(final InputStream inputStream, final OutputStream outputStream, final int bufferSize) throws IOException {
		// Allocates a new buffer on each call, so bufferSize must be positive.
		return copyLarge(inputStream, outputStream, new byte[bufferSize]);
	}

	/***
	 * copy from inputStream to outputStream
	 * @param inputStream the inputStream to copy
	 * @param outputStream the outputStream you want to copy 
	 * @return return the bytes that has copied
	 * @throws IOException
	 */
	public static long copyLarge(final InputStream inputStream, final OutputStream outputStream) throws IOException {
		return copy(inputStream, outputStream, DEFAULT_BUFFER_SIZE);
	}

	/***
	 * copy from inputStream to outputStream
	 * @param inputStream the inputStream to copy
	 * @param outputStream the outputStream you want to copy 
	 * @param buffer the buffer you used when copy bytes
	 * @return return the bytes that has copied
	 * @throws IOException
	 */
	public static long copyLarge(final InputStream inputStream, final OutputStream outputStream, final byte[] buffer)
			throws IOException {
		long count = 0;
		int n = 0;
		// Loops until read returns -1; with a 4096-byte buffer, 10000 bytes go out in writes of
		// 4096, 4096 and 1808.
		while (EOF != (n = inputStream.read(buffer))) {
			outputStream.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/***
	 * copy inputStream to writer object
	 * @param inputStream inputStream you want to copy 
	 * @param outputStream output stream which you want to write bytes to. 
	 * @param charset the character encoding
	 * @throws IOException
	 */
	public static void copy(final InputStream inputStream, final Writer outputStream, final Charset charset)
			throws IOException {
		// The charset is used to decode the bytes into characters.
		final InputStreamReader reader = new InputStreamReader(inputStream, Charsets.toCharset(charset));
		copy(reader, outputStream);
	}

	/***
	 * copy reader to writer
	 * @param reader reader you want to copy from
	 * @param outWriter outWriter 
	 * @return bytes copied
	 * @throws IOException
	 */
	public static int copy(final Reader reader, final Writer outWriter) throws IOException {
		final long count = copyLarge(reader, outWriter);
		// Same -1 rule as the byte copy, but counting characters.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	/***
	 * copy reader to writer
	 * @param reader reader you want to copy from
	 * @param outWriter outWriter 
	 * @return bytes copied
	 * @throws IOException
	 */
	public static long copyLarge(final Reader reader, final Writer outWriter) throws IOException {
		return copyLarge(reader, outWriter, new char[DEFAULT_BUFFER_SIZE]);
	}

	/***
	 * copy reader to writer
	 * @param reader reader you want to copy from
	 * @param outWriter outWriter 
	 * @param buffer buffer buffer you used when copy
	 * @return bytes copied
	 * @throws IOException
	 */
	public static long copyLarge(final Reader reader, final Writer outWriter, final char[] buffer)
			throws IOException {
		long count = 0;
		int n = 0;
		// The count is in characters, not bytes.
		while (EOF != (n = reader.read(buffer))) {
			outWriter.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	/***
	 * write str to outStroreStream
	 * @param str the str you want to write to the stream
	 * @param outStoreStream the outputStream object
	 * @param charset the string character encoding
	 * @throws IOException
	 */
	public static void write(String str, OutputStream outStoreStream, Charset charset) throws IOException{
		// A null string writes nothing; the stream is not flushed.
		if(str != null){
			outStoreStream.write(str.getBytes(Charsets.toCharset(charset)));
		}
	}
}
