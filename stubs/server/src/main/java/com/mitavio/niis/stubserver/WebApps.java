package com.mitavio.niis.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the integrated web applications that the client's tabs show: a plain page, a page
 * that says whether the USMS token in its URL is one this server issued, and login sites whose
 * result page says whether the username and password match site-users.properties; the captcha
 * site also draws a code, made anew for each image request and kept per browser session (cookie),
 * and checks it on submit.
 */
public class WebApps {
    private final UsmsService usms;
    private final Properties siteUsers;
    private final SecureRandom random = new SecureRandom();
    /** session cookie to the captcha code last drawn for it */
    private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();

    WebApps(UsmsService usms, Properties siteUsers) {
        this.usms = usms;
        this.siteUsers = siteUsers;
    }

    void register(HttpServer server) {
        server.createContext("/apps/plain", ex -> page(ex, "门户", "<h1>门户首页</h1><p>无需认证的应用页面。</p>"));
        server.createContext("/apps/usms", ex -> page(ex, "单点登录应用",
                usms.isIssued(params(ex.getRequestURI().getRawQuery()).get("token"))
                        ? "<h1 id='result'>单点登录令牌有效</h1>" : "<h1 id='result'>单点登录令牌无效</h1>"));
        server.createContext("/apps/site/", ex -> loginSite(ex, "site", false));
        server.createContext("/apps/captcha/", ex -> loginSite(ex, "captcha", true));
    }

    private void loginSite(HttpExchange ex, String site, boolean useCaptcha) throws IOException {
        String path = ex.getRequestURI().getPath();
        String session = session(ex);
        if (path.endsWith("/captcha.png")) {
            String code = String.format("%04d", random.nextInt(10000));
            captchas.put(session, code);
            send(ex, "image/png", drawCaptcha(code));
        } else if (path.endsWith("/doLogin")) {
            Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String pwd = siteUsers.getProperty(site + "." + form.get("username"));
            if (useCaptcha && !String.valueOf(form.get("captcha")).equals(captchas.remove(session))) {
                loginForm(ex, useCaptcha, "验证码错误");
            } else if (pwd != null && pwd.equals(form.get("password"))) {
                page(ex, "登录结果", "<h1 id='result'>登录成功，欢迎 " + escape(form.get("username")) + "</h1>");
            } else {
                loginForm(ex, useCaptcha, "用户名或密码错误");
            }
        } else {
            loginForm(ex, useCaptcha, "");
        }
    }

    /** The login form, under the outcome of the last try if there was one. */
    private static void loginForm(HttpExchange ex, boolean useCaptcha, String message) throws IOException {
        page(ex, "登录", "<h1>请登录</h1><p id='result'>" + message + "</p><form method='post' action='doLogin'>"
                + "用户名 <input name='username'><br>密码 <input name='password' type='password'><br>"
                + (useCaptcha ? "<img id='captcha' src='captcha.png'> 验证码 <input name='captcha'><br>" : "")
                + "<input type='submit' value='登录'></form>");
    }

    /** The browser session's id, from its cookie, or a new one set on the answer. */
    private static String session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String c : String.join(";", cookies).split(";")) {
                if (c.trim().startsWith("SID=")) {
                    return c.trim().substring(4);
                }
            }
        }
        String sid = UUID.randomUUID().toString();
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/");
        return sid;
    }

    private static byte[] drawCaptcha(String code) throws IOException {
        BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 36);
        g.setColor(Color.BLUE);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 18, 27);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> ret = new HashMap<String, String>();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    ret.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return ret;
    }

    private static String escape(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.getResponseHeaders().add("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
