/*
 * Reads the "subject" request parameter, turns each '+' into a space, and stores the rankings that
 * InformRankingHandler returns for that subject under "rankings" before forwarding to "success".
 */
package com.zalvedex.rd.action;

import com.zalvedex.content.bean.InformRanking;
import com.zalvedex.content.business.InformRankingHandler;
import com.zalvedex.util.logging.LoggerImpl;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action that takes a subject and puts its rankings in the request.
 */
public class OpenSubjectAction extends Action {
    
    public OpenSubjectAction() {
    }
    
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        try{

            String subject = request.getParameter("subject");
            // Turns "a+b" into "a b". A missing parameter makes replace throw a
            // NullPointerException, which the catch logs and rethrows.
            subject = subject.replace('+', ' ');
            
            InformRankingHandler rankingHandler = InformRankingHandler.getInstance();
            List<InformRanking> rankings = rankingHandler.getRankingsForSubject(subject);
            
            request.setAttribute("rankings", rankings);
        
            return mapping.findForward("success"); 
        }catch(Exception e){
            // Every exception is logged at SEVERE and rethrown unchanged, so the framework's error
            // handling decides the response.
            LoggerImpl.log(LoggerImpl.SEVERE, this.getClass().getName(),
                               "execute()", e);
            throw e;
        }
    }   
}
