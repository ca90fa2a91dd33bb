/*
 * Serves one client socket on its own thread, exchanging frames made of a 4-byte big-endian length
 * that counts itself, followed by the string's bytes. Each loop pass sends any messages queued in
 * the listener, then an empty frame if there were any. It then reads one frame, passes it to the
 * listener and writes back any response. readBinaryString treats its buffer as a ring: readPos
 * marks where the next socket read lands and nextValidPos marks the first unconsumed byte. Bytes
 * that belong to the next frame therefore survive between calls, so calls on one handler must be
 * sequential and must pass the same buffer.
 */
package org.renvarex.net;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;

/**
 *A class to handle communication with a client in the TCP network environment.
 */
public class TcpConnectionHandler extends Thread implements Serializable {

	private Socket incomingSocket;

	private PacketListener listener;

	/**
	 * Ring buffer that run passes to readBinaryString.
	 */
	private byte[] byteBuffer;

	/**
	 * Staging area for outgoing frames; each write overwrites its first four bytes with the length
	 * header.
	 */
	private byte[] outBuffer;

	/**
	 * Collects the four length-header bytes one at a time, because the header may wrap across the
	 * end of the ring buffer.
	 */
	private byte[] intBuffer;

	boolean moreMessagesArriving;

	/**
	 * Index of the last byte placed in the buffer by the most recent read.
	 */
	private int endPos;

	/**
	 * The place where we pick up next time we try to read
	 */
	private int readPos;

	/**
	 * Accumulates the payload of one frame and is reset at the start of each read.
	 */
	private transient ByteArrayOutputStream bytes;

	/**
	 * Index of the first byte not yet consumed; it is left at its default 0, so the first read,
	 * with readPos 0, finds no leftover data.
	 */
	private int nextValidPos;

	/**
	 * Create handler to read messages on incoming socket.  Initialises the listener
	 * to pick up the information.
	 *@param incomingSocket socket - Socket already in use
	 *@param listener PacketListener - Service for messages to be sent on to
	 */
	public TcpConnectionHandler(Socket incomingSocket, PacketListener listener) {
		this.incomingSocket = incomingSocket;
		this.listener = listener;
		initialise();
	}

	/**
	 * Creates a handler without a socket or listener.
	 */
	public TcpConnectionHandler() {
		initialise();
	}

	private void initialise() {
		this.byteBuffer = new byte[32*1024];
		this.outBuffer = new byte[32*1024];
		this.intBuffer = new byte[4];
		this.bytes=new ByteArrayOutputStream();
		moreMessagesArriving=false;
		endPos=-1;
		readPos=0;
	}


	// run the service
    /**
     * Main method to handle incoming messages.
     */
	public void run() {
		try {
			// A read blocked longer than this throws an IOException, which is caught below and
			// closes the socket.
			incomingSocket.setSoTimeout(5 * 60 * 1000);	// timeout after 5 minutes
			String message;
			InputStream inputStream = incomingSocket.getInputStream();
			OutputStream outputStream = incomingSocket.getOutputStream();
			while (true) {
				// Remembers whether queued messages existed before the drain, so that an empty
				// end-of-batch frame follows them.
				boolean fastRunInProgress = listener.hasMoreMessages();
				while (listener.hasMoreMessages()) {
					message = listener.getNextMessage();
					writeBinaryString(outputStream, message, outBuffer);
					outputStream.flush();
				}
				if (fastRunInProgress) {
					// A null message becomes a frame with only the length field (value 4).
					writeBinaryString(outputStream, null, outBuffer);
					outputStream.flush();
				}

				message = readBinaryString(inputStream, byteBuffer);

				// A frame whose length field is 4 or less reads as "", which ends the loop via the
				// null check below.
				if (message != null && message.length()>0) {
					String response = listener.getResponseForMessage(message);
					if (response != null) {
						writeBinaryString(outputStream, response, outBuffer);
						outputStream.flush();
					}
				} else {
					System.out.println("TcpConnectionHandler: message received == null");
					message = null;
				}
				if (message == null || incomingSocket.isClosed()) {
					break;
				}
			}
			outputStream.flush();
			System.out.println("closing outputstream");
			outputStream.close();
			inputStream.close();
			incomingSocket.close();
		} catch (EOFException e) {
			// ignore
		}
		catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs on every exit path; closing an already closed Socket has no effect.
				incomingSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void writeBinaryString(OutputStream outputStream,
			String message, byte[] buffer) throws IOException {
		int length = 0;
		if (message != null) {
			// Uses the platform default charset, as does the decoding in readBinaryString, so both
			// ends must share it.
			byte[] messageBytes = message.getBytes();
			length = messageBytes.length;
			int bufferLength = buffer.length;
			int toWrite = length;
			// first write the length field
			length += 4;
			// The header counts itself: "abc" gives 7, written as 0,0,0,7.
			writeBinaryNumber(buffer, length);
			// check if we can write in one go...
			if (toWrite > bufferLength - 4) {
				// we can't, do it in chunks
				System.arraycopy(messageBytes, 0, buffer, 4, bufferLength - 4);
				// Example with a 32768-byte buffer and 40000 message bytes: this first write sends
				// the header plus 32764 bytes, leaving 7236, which the loop sends in one final
				// write.
				outputStream.write(buffer, 0, bufferLength);
				outputStream.flush();
				toWrite -= bufferLength - 4;
				int writePos = bufferLength - 4;
				while (toWrite > 0) {
					if (toWrite <= bufferLength) {
						System.arraycopy(messageBytes, writePos, buffer, 0,
								toWrite);
						outputStream.write(buffer, 0, toWrite);
						outputStream.flush();
						break;
					}
					System
							.arraycopy(messageBytes, writePos, buffer, 0,
									bufferLength);
					outputStream.write(buffer, 0, bufferLength);
					outputStream.flush();
					toWrite -= bufferLength;
					writePos += bufferLength;
				}
			} else {
				// It fits - do it now.
				System.arraycopy(messageBytes, 0, buffer, 4, toWrite);
				outputStream.write(buffer, 0, length);
				outputStream.flush();
			}
		} else {
			// Just write length field to buffer.
			length += 4;
			writeBinaryNumber(buffer, length);
			outputStream.write(buffer, 0, length);
			outputStream.flush();
		}
	}




	public String readBinaryString(InputStream inputStream, byte[] buffer) throws IOException {
        int totalBytesToRead = 0;
        bytes.reset();
        int readSoFar;
        // Equal positions mean no unconsumed bytes remain from the last call; otherwise the
        // leftover count runs from nextValidPos to readPos, or to the array end if readPos wrapped
        // to 0.
        if (nextValidPos == readPos) {
            readSoFar = readBlock(inputStream, buffer);
            if (readSoFar < 0) {
                throw new EOFException();
            }
            readPos = (readPos + readSoFar) % buffer.length;
        } else {
            if (readPos == 0)
                readSoFar = buffer.length - nextValidPos;
            else
                readSoFar = readPos - nextValidPos;
        }

        // Reads another block whenever fewer than i+1 bytes are available, so a header split
        // across reads is still assembled.
        for (int i = 0; i < 4; i++) {
            if (readSoFar <= i) {
                int bytesRead = readBlock(inputStream, buffer);
                if (bytesRead < 0) {
                    throw new EOFException();
                }
                readSoFar += bytesRead;
                readPos = (readPos + bytesRead) % buffer.length;
            }
            intBuffer[i] = buffer[nextValidPos];
            nextValidPos = (nextValidPos + 1) % buffer.length;
        }
        totalBytesToRead = readBinaryNumber(intBuffer);
        // the length field counts itself, so 4 means an empty message
        if (totalBytesToRead <= 4) {
            if (totalBytesToRead < 4)
            	System.out.println(Thread.currentThread() .getName() +
                        " Strange, length field is " + totalBytesToRead);
        	return "";
        }
        String message="";
        if (readSoFar > 4) {
            // Copies only what belongs to this frame. With 10 bytes available and a length of 7,
            // it copies 3, and nextValidPos then points at the next frame's first 3 bytes.
            int bytesToWrite = Math.min(totalBytesToRead - 4, readSoFar - 4);
            bytes.write(buffer, nextValidPos, bytesToWrite);
            if (readSoFar > totalBytesToRead) {
                nextValidPos = (nextValidPos + bytesToWrite) % buffer.length;
                if (nextValidPos > buffer.length) {
                    System.out.println("*** BAD! nextValidPos overflowed..." + nextValidPos);
                }
            } else {
                nextValidPos = (nextValidPos + bytesToWrite) % buffer.length;
            }
        }
        // Each new block lands at readPos. If it overruns the frame, nextValidPos stops after this
        // frame's bytes; otherwise it equals the new readPos.
        while (readSoFar < totalBytesToRead) {
            int bytesRead = readBlock(inputStream, buffer);
            if (bytesRead <= 0) {
                throw new EOFException();
            }
            int bytesToWrite = Math.min(totalBytesToRead - readSoFar, bytesRead);
            bytes.write(buffer, readPos, bytesToWrite);
            readSoFar += bytesRead;
            if (readSoFar > totalBytesToRead) {
                nextValidPos = (readPos + bytesToWrite) % buffer.length;

            } else {
                nextValidPos = (readPos + bytesRead) % buffer.length;
            }
            readPos = (readPos + bytesRead) % buffer.length;
        }

        message = bytes.toString();

        return message;
    }

	/**
	 * Prints the buffer with non-alphanumeric bytes as dots, then marks readPos with R and
	 * nextValidPos with N beneath it.
	 */
	private void debugBufferPrint(byte[] buffer){
	    System.out.print("\n"+Thread.currentThread().getName()+"\n|");
        for (int i = 0; i < buffer.length; i++) {
        	if(!Character.isLetterOrDigit(buffer[i])){
        		System.out.print('.');
        	}else{
        		System.out.print((char)(buffer[i]));
        	}
        }
        System.out.print("|\n|");
        for (int i = 0; i < buffer.length; i++) {
            if (i == readPos) {
                System.out.print('R');
            } else {
                System.out.print(' ');
            }
        }
        System.out.print("|\n|");
        for (int i = 0; i < buffer.length; i++) {
        	if(i==nextValidPos){
        		System.out.print('N');
        	}else{
        		System.out.print(' ');
        	}
        }
        System.out.println("|");
	}


	private int readBlock(InputStream inputStream, byte[] buffer) throws IOException {
		// Reads only up to the end of the array and never wraps, so the caller advances readPos
		// modulo the length. On end of stream, read is -1.
		int read = inputStream.read(buffer, readPos, buffer.length - readPos);
		endPos = readPos + read - 1;
		return read;
		}

	/**
    *Create a more readable indicator of the service.  Mainly used for debugging system.
    *@return String - description of the service
    */
	public String getDebugInfo() {
		// Relies on the toString of the listener and the socket.
		return listener+" "+incomingSocket;
	}

	public static void writeBinaryNumber(byte[] buffer, int number) {
		// Big-endian split by division; 300 gives 0,0,1,44.
		buffer[0] = (byte) (number / (256 * 256 * 256));
		buffer[1] = (byte) ((number % (256 * 256 * 256)) / (256 * 256));
		buffer[2] = (byte) ((number % (256 * 256)) / 256);
		buffer[3] = (byte) (number % 256);

	}

	public static int readBinaryNumber(byte[] buffer, int position) {
		// Masks each byte to 0–255 before shifting, so bytes at or above 128 are not
		// sign-extended; 0,0,1,44 gives 300.
		int number = ((buffer[position] & 0xFF) << (8 * 3))
				+ ((buffer[position + 1 % buffer.length] & 0xFF) << (8 * 2))
				+ ((buffer[position + 2 % buffer.length] & 0xFF) << (8 * 1))
				+ (buffer[position + 3 % buffer.length] & (0xFF << (8 * 0)));
		return number;
	}

	public static int readBinaryNumber(byte[] buffer) {
		return readBinaryNumber(buffer,0);
	}

}
