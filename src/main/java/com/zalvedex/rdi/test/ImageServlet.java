/*
 * Serves image bytes from a folder named in a resource bundle that is read once when the class
 * loads. doGet builds a file name from the servlet path after "/uploadimages/", or else from the
 * "img" parameter. It checks through canonical paths that the file lies under that folder, then
 * copies the file to the response. With no name it draws a blue oval as a JPEG instead.
 */
package com.zalvedex.rdi.test;

import com.zalvedex.util.debug.Trace;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageServlet extends HttpServlet {	

	/**
	 * A missing bundle or "folder" key throws MissingResourceException here, so the class fails to
	 * initialise.
	 */
	static final String PATH = ResourceBundle.getBundle(ImageServlet.class.getName()).getString("folder");
	static final String SERVLETPATH_KEY = "/uploadimages/";
	static final int KEY_LENGTH = SERVLETPATH_KEY.length(); 

	public void doGet(HttpServletRequest req, HttpServletResponse res) {
		System.out.println("ImageServlet.doGet *****************************");
		Trace.out("HttpServletRequest: ", req);
		String url = "" + req.getRequestURL();
		String uri = "uri="+req.getRequestURI();
		String fileName = null;
		String img = req.getParameter("img");
		
		String servletpath = req.getServletPath();

		int ind1 = servletpath.indexOf(SERVLETPATH_KEY);
		int ind2 = ind1+KEY_LENGTH; 
		// At least four characters must follow the key: "/uploadimages/a.jpg" has ind2 14 and
		// length 19 > 17, giving "a.jpg"; "/uploadimages/a.j" falls through to the "img"
		// parameter.
		if (ind1>=0 && servletpath.length()>ind2+3) {
			String imgName = servletpath.substring(ind2,servletpath.length());
			fileName = PATH+imgName;
		} else if (img!=null && img.length()>0) {
			fileName = PATH+img;
		}
		res.setContentType("image/jpg");
		if (fileName==null ) {
			testOvalImage(res);
		} else try {
			// only serve files that lie inside the upload directory
			if (!isInUploadDir(fileName)) {
				// Caught just below, so a rejected name only logs a trace and leaves the response
				// body empty.
				throw new FileNotFoundException(fileName);
			}
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileName));
			BufferedOutputStream out =new BufferedOutputStream(res.getOutputStream());
			// Copied in 128-byte chunks until read returns -1.
			byte[] b = new byte[128];
			int count;
			while ((count=in.read(b)) != -1) {
				out.write(b,0,count);
			}
			out.flush();
			out.close();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	private static boolean isInUploadDir(String fileName) throws IOException {
		// The trailing separator stops a sibling such as "uploads2" from matching the prefix of
		// base "uploads".
		String base = new File(PATH).getCanonicalPath() + File.separator;
		return new File(fileName).getCanonicalPath().startsWith(base);
	}

	private void testOvalImage(HttpServletResponse res) {
		try {
			BufferedImage bufferedImage = new BufferedImage(200,200,BufferedImage.TYPE_INT_RGB);
			Graphics g = bufferedImage.getGraphics();
			g.setColor(Color.blue);
			g.fillOval(0, 0, 199,199);
			g.dispose();
			ImageIO.write(bufferedImage, "jpg", res.getOutputStream());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}


}
