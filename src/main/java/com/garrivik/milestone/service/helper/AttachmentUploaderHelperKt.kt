package com.garrivik.milestone.service.helper
