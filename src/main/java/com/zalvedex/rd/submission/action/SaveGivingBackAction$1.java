package com.zalvedex.rd.submission.action;
